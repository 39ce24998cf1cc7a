/*
 * Holds the ride award reply: the amount stays a string, and unknown JSON fields are ignored when
 * it is read.
 */
package com.cytavel.advertbundle.business.redpacket.open.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RideAwardInfo implements Serializable{
    // 奖励金额
    private String amount;
}
