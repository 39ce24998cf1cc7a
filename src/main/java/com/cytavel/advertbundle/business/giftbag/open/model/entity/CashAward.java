/*
 * One cash award amount, kept as text, so this class itself does no numeric conversion.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 现金奖金信息
 */
@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class CashAward {
    private String amount;
}
