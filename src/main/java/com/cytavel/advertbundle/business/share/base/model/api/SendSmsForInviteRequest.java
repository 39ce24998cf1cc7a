/*
 * Request for sending an invite SMS to a phone number. It carries its own token field and passes
 * the method string to the TokenRequest constructor. Lombok makes the setters chainable, and
 * unknown JSON fields are ignored.
 */
package com.cytavel.advertbundle.business.share.base.model.api;

import com.cytavel.bundlelibrary.business.command.request.TokenRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendSmsForInviteRequest extends TokenRequest {

    private String token;
    private String phone;

    public SendSmsForInviteRequest() {
        super("user.invite.sendSmsForInvite");
    }
}
