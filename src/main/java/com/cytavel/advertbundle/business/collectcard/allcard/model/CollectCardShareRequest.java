/*
 * Describes the logged-in API call "user.collect.card.getShareInfo", which has no fields of its
 * own and reads its response data as SharePro. Equality and hashing come entirely from the base
 * request.
 */
package com.cytavel.advertbundle.business.collectcard.allcard.model;

import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectCardShareRequest extends MustLoginApiRequest<SharePro> {
  public Class<SharePro> getDataClazz() {
    return SharePro.class;
  }

  public CollectCardShareRequest() {
    super("user.collect.card.getShareInfo");
  }

  /**
   * Keeps equals symmetric, because a subclass that overrides this can refuse to equal a plain
   * instance.
   */
  public boolean canEqual(Object other) {
    return other instanceof CollectCardShareRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CollectCardShareRequest)) return false;
    final CollectCardShareRequest other = (CollectCardShareRequest) o;
    if (!other.canEqual(this)) return false;
    if (!super.equals(o)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With no fields of its own, the hash is 59 plus the base hash, so a base hash of 10 gives 69.
    result = result * 59 + super.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "CollectCardShareRequest()";
  }
}
