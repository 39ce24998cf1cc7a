/*
 * Request for opening an Alipay red packet, built on MustLoginApiRequest with AliRedPacketInfo as
 * its data type; Lombok generates chainable setters, and unknown JSON properties are skipped
 * rather than failing.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.api;

import com.cytavel.advertbundle.business.giftbag.open.model.entity.AliRedPacketInfo;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 开启支付宝红包请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(chain = true)
public class AliRedPacketRequest extends MustLoginApiRequest<AliRedPacketInfo> {
    private long orderCreateTime;
    private String orderGuid;

    public AliRedPacketRequest() {
        // Every instance passes this one fixed identifier string to the base class.
        super("user.activity.getAliRedEnvelopeActivityAward");
    }

    @Override
    public Class<AliRedPacketInfo> getDataClazz() {
        return AliRedPacketInfo.class;
    }
}
