/*
 * Request body for the home page message API. The constructor fixes the API name, and the Lombok
 * annotations supply chainable setters plus equals and hashCode that include superclass state.
 * Unknown JSON properties are ignored.
 */
package com.cytavel.advertbundle.business.homemsg.model.api;

import com.cytavel.advertbundle.business.homemsg.model.entity.HomeMessageInfo;
import com.cytavel.corebundle.net.model.api.ApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class HomeMessageRequest extends ApiRequest<HomeMessageInfo> {

    private String identifier;
    private long timeStart;
    private String cityCode; //城市编码
    private String adCode; //区域编码

    public HomeMessageRequest() {
        super("user.account.getHomePageMessage");
    }

    @Override
    public Class<HomeMessageInfo> getDataClazz() {
        return HomeMessageInfo.class;
    }

}
