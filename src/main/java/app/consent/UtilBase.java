/*
 * Empty base class; its package-private constructor limits subclasses to this package.
 */
package app.consent;

class UtilBase {
    UtilBase() {
    }
}
