/*
 * Request for the server command that asks which gift activity an order can claim; the reply is
 * read as GiftBagActivityInfo.
 */
package com.cytavel.advertbundle.business.giftbag.active.model.api;

import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagActivityInfo;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Chained accessors make each setter return this, so the presenter can fill both fields in a
 * single expression.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftBagActiveRequest extends MustLoginApiRequest<GiftBagActivityInfo> {

    private String orderGuid;

    private long orderCreateTime;

    public GiftBagActiveRequest() {
        super("user.activity.getActiveActivity");
    }

    public Class<GiftBagActivityInfo> getDataClazz() {
        return GiftBagActivityInfo.class;
    }

}
