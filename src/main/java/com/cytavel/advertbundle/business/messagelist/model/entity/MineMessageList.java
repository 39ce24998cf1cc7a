/*
 * Gives a list of messages a concrete class, so it can serve as the response data class.
 */
package com.cytavel.advertbundle.business.messagelist.model.entity;

import java.util.ArrayList;

public class MineMessageList extends ArrayList<MineMessage> {
}
