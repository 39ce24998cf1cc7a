/*
 * Serializable data holder; Lombok @Data generates its getters, setters, equals, hashCode and
 * toString. Besides its text, colour, flag, type and button fields, it nests three serializable
 * beans: a ride card with a title, a message and a type, a price with a day count, and a list of
 * icon and text pairs.
 */
package com.cytavel.advertbundle.business.web.hybrid.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SuccessModel implements Serializable {
    private String title;
    private String message;
    private String messageColor;
    private boolean showZmmyLogo;
    private int type;
    private String buttonText;
    private RideCardInfoBean rideCardInfo;
    private HelloBBean helloB;
    private List<RideCardRightsBean> rideCardRights;

    @Data
    public static class HelloBBean implements Serializable{
        private int price;
        private int days;
    }

    @Data
    public static class RideCardInfoBean implements Serializable{
        private String rideCardTitle;
        private String rideCardMsg;
        private int type;
    }

    @Data
    public static class RideCardRightsBean implements Serializable{
        private String rightIcon;
        private String rightText;
    }
}
