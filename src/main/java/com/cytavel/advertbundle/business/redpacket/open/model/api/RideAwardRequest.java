/*
 * Builds a logged-in ride award request that carries an order id and an order creation timestamp
 * under the command name "user.ride.award", and tells the base request to read replies into
 * RideAwardInfo.
 */
package com.cytavel.advertbundle.business.redpacket.open.model.api;

import com.cytavel.advertbundle.business.redpacket.open.model.entity.RideAwardInfo;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Lombok adds chained setters, so both fields can be set in one expression.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RideAwardRequest extends MustLoginApiRequest<RideAwardInfo> {

    private String orderGuid;  // 订单id
    private long orderCreateTime; // 订单创建时间，时间戳


    public RideAwardRequest() {
        super("user.ride.award");
    }

    @Override
    public Class<RideAwardInfo> getDataClazz() {
        return RideAwardInfo.class;
    }
}
