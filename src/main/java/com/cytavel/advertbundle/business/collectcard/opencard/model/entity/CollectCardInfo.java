/*
 * Extends the operation icon entity with collect-card data: titles, pictures, the cards gathered
 * so far and the reward kind. Lombok's equals and hashCode include the parent's fields.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.model.entity;

import com.cytavel.advertbundle.remote.operate.model.OperationIcon;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class CollectCardInfo extends OperationIcon {

    /**
     * Reward kind codes meant for comparison with rewardType.
     */
    public static final int REWARD_RED_PACKET = 1;
    public static final int REWARD_RIDE_CARD = 2;
    public static final int REWARD_RIDE_TICKET = 3;
    public static final int REWARD_THIRD_PARTY_TICKET = 4;

    private String couponPicture;
    private String firstTitle;
    private String firstPicture;
    private String secondTitle;
    private boolean haveCollectAll;
    /**
     * Declared as ArrayList, which is the same type that CollectCardView.setCardInfo accepts.
     */
    private ArrayList<CardInfo> collectedCards;
    private int collectAllNumber;
    private String noCardPicture;
    private int rewardType;
}
