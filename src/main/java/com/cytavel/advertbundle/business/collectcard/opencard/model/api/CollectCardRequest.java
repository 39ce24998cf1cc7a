/*
 * Describes the logged-in API call "user.collect.card.getCard", which sends the bike number and
 * reads its response data as CollectCardInfo. bikeNo is its only field of its own, and it takes
 * part in equals, hashCode and toString along with the base request.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.model.api;

import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectCardRequest extends MustLoginApiRequest<CollectCardInfo> {
  public Class<CollectCardInfo> getDataClazz() {
    return CollectCardInfo.class;
  }

  public CollectCardRequest() {
    super("user.collect.card.getCard");
  }

  private String bikeNo;

  public boolean canEqual(Object other) {
    return other instanceof CollectCardRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CollectCardRequest)) return false;
    final CollectCardRequest other = (CollectCardRequest) o;
    if (!other.canEqual(this)) return false;
    if (!super.equals(o)) return false;
    final Object this$bikeNo = this.getBikeNo();
    final Object other$bikeNo = other.getBikeNo();
    // Null-safe comparison: two null bikeNo values are equal, while a null and a non-null value
    // are not.
    if (this$bikeNo == null ? other$bikeNo != null : !this$bikeNo.equals(other$bikeNo)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = result * 59 + super.hashCode();
    final Object $bikeNo = this.getBikeNo();
    // A null bikeNo adds 0, so with a base hash of 10 the result is (59 + 10) * 59 = 4071.
    result = result * 59 + ($bikeNo == null ? 0 : $bikeNo.hashCode());
    return result;
  }

  public String getBikeNo() {
    return this.bikeNo;
  }

  /**
   * Returns this so the presenter can chain the call straight into buildCmd.
   */
  public CollectCardRequest setBikeNo(String bikeNo) {
    this.bikeNo = bikeNo;
    return this;
  }

  @Override
  public String toString() {
    return "CollectCardRequest(bikeNo=" + this.getBikeNo() + ")";
  }
}
