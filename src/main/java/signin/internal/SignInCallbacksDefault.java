package signin.internal;

/**
 * Adds nothing to SignInCallbacksStub.
 */
public class SignInCallbacksDefault extends SignInCallbacksStub {

}
