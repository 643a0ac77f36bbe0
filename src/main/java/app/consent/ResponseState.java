/*
 * Immutable holder for a status code, consent details and settings; the builder argument is
 * accepted but not stored.
 */
package app.consent;

import model.ConsentInfo;

final class ResponseState {
    final int statusCode;
    final ConsentInfo.Details details;
    final ConsentSettings form;

    ResponseState(int statusCode, ConsentInfo.Details details, ConsentSettings form, ResponseStateBuilder builder) {
        this.statusCode = statusCode;
        this.details = details;
        this.form = form;
    }
}
