/*
 * Converts an API invitation-agreement update into an SDK model holding the invitation, the
 * agreement and a message text. fromApi does the mapping and applies the defaults. The no-arg
 * constructor and the setters leave each field exactly as given.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.api.data.organization.Agreement;
import io.jalnetix.sdk.api.data.organization.Invitation;
import io.jalnetix.sdk.data.ApiAgreement;
import io.jalnetix.sdk.data.ApiInvitation;
import io.jalnetix.sdk.data.updates.UpdateInvitationAgreement;

public class InvitationAgreementUpdate {

    private Invitation invitaion;

    private Agreement agreement;

    private String message;

    public InvitationAgreementUpdate() {
    }

    public InvitationAgreementUpdate(Invitation invitaion, Agreement agreement, String message) {
        this.invitaion = invitaion;
        this.agreement = agreement;
        this.message = message;
    }

    public Invitation getInvitaion() {
        return invitaion;
    }

    public void setInvitaion(Invitation invitaion) {
        this.invitaion = invitaion;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static InvitationAgreementUpdate fromApi(UpdateInvitationAgreement updateInvitationAgreement) {
        // A null input yields null rather than an object, so callers must check the result.
        if(updateInvitationAgreement == null){
            return null;
        }
        // A missing invitation stays null, whereas a missing agreement below becomes
        // Agreement.UNSUPPORTED_VALUE, so the two fields show absence differently.
        Invitation invitaion = null;
        ApiInvitation apiInvitation = updateInvitationAgreement.getInvitaion();
        if(apiInvitation != null){
            invitaion = Invitation.fromApi(apiInvitation);
        }
        Agreement agreement = Agreement.UNSUPPORTED_VALUE;
        ApiAgreement apiAgreement = updateInvitationAgreement.getAgreement();
        if(apiAgreement != null){
            agreement = Agreement.fromApi(apiAgreement);
        }

        // The message string is passed through unchanged, null included.
        return new InvitationAgreementUpdate(invitaion, agreement, updateInvitationAgreement.getMessage());
    }
}
