/*
 * Serializable card entity holding an identifier, number and picture URL; Jackson skips unknown
 * JSON fields and Lombok generates accessors.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.model.entity;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class CardInfo implements Serializable {
    private String cardGuid;
    private int cardNumber;
    private String cardPicture;
}
