/*
 * Forwards an exception to the thread's uncaught-exception pre-handler, but only on API 26 and 27.
 * The Thread method that returns that pre-handler is found by reflection the first time it is
 * needed. The result is cached in _preHandler, so later calls reuse the Method or the null. If no
 * handler can be obtained, the exception is dropped without further action.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import concurrent.ExceptionHandler;
import concurrent.ExceptionKeys;

import execution.AbstractExceptionHandler;
import execution.ExecutionContext;

public final class PreHandlerExceptionHandler extends AbstractExceptionHandler implements
    ExceptionHandler {
  // Holds "this" until the reflective lookup ran, then the Method or null.
  private volatile Object _preHandler;

  public PreHandlerExceptionHandler() {
    super(ExceptionKeys.HANDLER);
    this._preHandler = this;
  }

  @Override public final void handleException(
      ExecutionContext context,
      Throwable throwable) throws IllegalAccessException, InvocationTargetException {
    // Only Android 8.0 and 8.1 (API 26 and 27) take this path; on every other level the call does
    // nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      Thread.UncaughtExceptionHandler handler = null;
      Object preHandler = this._preHandler;
      Method method;
      // Any value other than this means the lookup already ran. The cached value may be null when
      // the method was absent or unusable.
      if (preHandler != this) {
        method = (Method) preHandler;
      } else {
        try {
          method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
          // invoke(null, ...) below needs a static method, so any method that is not both public
          // and static is treated as absent.
          if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
            method = null;
          }
        } catch (Throwable lookupError) {
          method = null;
        }

        // Null is cached as well, so a failed lookup is not retried on later exceptions.
        this._preHandler = method;
      }

      if (method != null) {
        // This is a static call with no arguments. IllegalAccessException or
        // InvocationTargetException from it pass to the caller through the throws clause.
        preHandler = method.invoke(null, new Object[0]);
      } else {
        preHandler = null;
      }

      // A null return or an object that is not a handler leaves handler null, so nothing is
      // forwarded.
      if (preHandler instanceof Thread.UncaughtExceptionHandler) {
        handler = (Thread.UncaughtExceptionHandler) preHandler;
      }

      if (handler != null) {
        handler.uncaughtException(Thread.currentThread(), throwable);
      }
    }
  }
}
