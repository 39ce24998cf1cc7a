/*
 * Request for an activity award, carrying order guid, activity id and award creation time; chain =
 * true makes each setter return this, so all fields can be set in one expression.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.api;

import com.cytavel.advertbundle.business.giftbag.open.model.entity.GiftBagAwardInfo;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 获取活动奖励请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(chain = true)
public class GiftBagAwardRequest extends MustLoginApiRequest<GiftBagAwardInfo> {
    private String orderGuid;
    private String activityId;
    private long awardCreateTime;

    public GiftBagAwardRequest() {
        // Fixed identifier string given to the base constructor, shared by all instances.
        super("user.activity.getActivityAward");
    }

    @Override
    public Class<GiftBagAwardInfo> getDataClazz() {
        return GiftBagAwardInfo.class;
    }
}
