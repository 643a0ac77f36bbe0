package app.base;

import service.ServiceBase;

/**
 * Declares nothing of its own; all behaviour comes from ServiceBase.
 */
public abstract class AbstractServiceBase extends ServiceBase {
}
