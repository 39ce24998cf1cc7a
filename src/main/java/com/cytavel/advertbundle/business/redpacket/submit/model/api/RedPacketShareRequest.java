/*
 * Builds the logged-in API request for the "user.award.share" command, carrying an amount and a
 * maxAmount as strings and naming RedPacketSharePro as the type of its response data. The setters
 * return this, so a caller can chain them before sending. equals and hashCode fold in the
 * superclass state along with both fields.
 */
package com.cytavel.advertbundle.business.redpacket.submit.model.api;

import com.cytavel.advertbundle.business.redpacket.submit.model.entity.RedPacketSharePro;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPacketShareRequest extends MustLoginApiRequest<RedPacketSharePro>{
    
    private String amount;
    
    private String maxAmount;

    public RedPacketShareRequest() {
        // The command name is fixed here, so every instance of this request targets the same
        // command.
        super("user.award.share");
    }

    /**
     * Returns the same type as the generic parameter, RedPacketSharePro.
     */
    public Class<RedPacketSharePro> getDataClazz() {
        return RedPacketSharePro.class;
    }

    public String getAmount() {
        return amount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public RedPacketShareRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public RedPacketShareRequest setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
        return this;
    }

    @Override
    public String toString() {
        return "RedPacketShareRequest(amount=" + this.getAmount() + ", maxAmount=" + this.getMaxAmount() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RedPacketShareRequest)) return false;
        final RedPacketShareRequest other = (RedPacketShareRequest) o;
        // The other object's canEqual is asked, so a subclass that overrides it can refuse
        // equality with this class and keep equals symmetric.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$amount = this.getAmount();
        final Object other$amount = other.getAmount();
        if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) return false;
        final Object this$maxAmount = this.getMaxAmount();
        final Object other$maxAmount = other.getMaxAmount();
        if (this$maxAmount == null ? other$maxAmount != null : !this$maxAmount.equals(other$maxAmount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in by multiplying the running result by 59. A null field
        // adds 0, so two requests with both fields null differ only by the superclass hash.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final Object $amount = this.getAmount();
        result = result * PRIME + ($amount == null ? 0 : $amount.hashCode());
        final Object $maxAmount = this.getMaxAmount();
        result = result * PRIME + ($maxAmount == null ? 0 : $maxAmount.hashCode());
        return result;
    }

    public boolean canEqual(Object other) {
        return other instanceof RedPacketShareRequest;
    }
}
