/*
 * Describes the request for the user's message list. It is tagged with the method name
 * "user.account.getMessageList" and typed so its response data is read as a MineMessageList.
 * Callers fill a city code, an ad code, and the limit and start values through chained setters.
 * Equality, hashing and toString cover these four fields, and equals and hashCode also include
 * whatever the base request compares and hashes.
 */
package com.cytavel.advertbundle.business.messagelist.model.api;

import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessageList;
import com.cytavel.corebundle.net.model.api.ApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of causing a failure when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MineMessageRequest extends ApiRequest<MineMessageList> {
    private String cityCode;
    private String adCode;
    private int limit;
    private int start;

    public MineMessageRequest() {
        // Every instance shares this method name; the query fields start as null and 0 until set.
        super("user.account.getMessageList");
    }

    /**
     * Lets a subclass refuse equality with a plain instance, which keeps equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof MineMessageRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MineMessageRequest)) return false;
        MineMessageRequest other = (MineMessageRequest) o;
        // Asking the other object's canEqual means a subclass that overrides it is never equal to
        // this class.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final String this$cityCode = this.getCityCode();
        final String other$cityCode = other.getCityCode();
        // Two null codes count as equal; a null and a non-null code do not.
        if (this$cityCode == null ? other$cityCode != null : !this$cityCode.equals(other$cityCode)) return false;
        final String this$adCode = this.getAdCode();
        final String other$adCode = other.getAdCode();
        if (this$adCode == null ? other$adCode != null : !this$adCode.equals(other$adCode)) return false;
        if (this.getLimit() != other.getLimit()) return false;
        if (this.getStart() != other.getStart()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The base hash is folded in first, then each field in turn multiplied by 59; a null
        // string adds 0.
        result = result * PRIME + super.hashCode();
        final String $cityCode = this.getCityCode();
        result = result * PRIME + ($cityCode == null ? 0 : $cityCode.hashCode());
        final String $adCode = this.getAdCode();
        result = result * PRIME + ($adCode == null ? 0 : $adCode.hashCode());
        result = result * PRIME + this.getLimit();
        result = result * PRIME + this.getStart();
        return result;
    }

    @Override
    public String toString() {
        return "MineMessageRequest(cityCode=" + this.getCityCode() + ", adCode=" + this.getAdCode() + ", limit=" + this.getLimit() + ", start=" + this.getStart() + ")";
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Returns this so calls chain, for example new MineMessageRequest().setLimit(20).setStart(0).
     */
    public MineMessageRequest setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getAdCode() {
        return adCode;
    }

    public MineMessageRequest setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public MineMessageRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getStart() {
        return start;
    }

    public MineMessageRequest setStart(int start) {
        this.start = start;
        return this;
    }

    @Override
    public Class<MineMessageList> getDataClazz() {
        return MineMessageList.class;
    }
}
