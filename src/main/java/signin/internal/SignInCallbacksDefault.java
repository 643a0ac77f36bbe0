/*
 * Abstract subclass of SignInCallbacksStub that adds nothing; implementers still supply onResult.
 */
package signin.internal;

public abstract class SignInCallbacksDefault extends SignInCallbacksStub {

}
