/*
 * The screens here implement this to receive either a parsed reply or a failure argument.
 */
package com.ixnevex.model.interfaces;

/** Answer of a server request, delivered on the main thread. */
public interface DataInvokeCallBack<T> {
    void success(T t);

    void fault(Object arg);
}
