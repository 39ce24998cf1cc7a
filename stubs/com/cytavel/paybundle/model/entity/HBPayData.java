// Stands in for the pay bundle's order data (com.cytavel.paybundle), which is not available.
package com.cytavel.paybundle.model.entity;

import java.util.HashMap;

import lombok.Data;

@Data
public class HBPayData {

    private String apiAddress;
    private String actionName;
    private String businessType;
    private int payType;
    private String amount;
    private HashMap<String, String> otherParams;
}
