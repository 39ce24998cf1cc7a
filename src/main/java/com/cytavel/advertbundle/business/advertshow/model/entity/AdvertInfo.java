/*
 * Holds one advert's image source, link, text, text size and clickability; Lombok @Data generates
 * its accessors.
 */
package com.cytavel.advertbundle.business.advertshow.model.entity;

import lombok.Data;

@Data
public class AdvertInfo {
    private String imageUrl;
    private String url;
    private boolean canClick;
    private int resId;
    private String title;
    private String message;
    private int messageDimens;
}
