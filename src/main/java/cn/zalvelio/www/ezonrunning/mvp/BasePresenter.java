/*
 * Empty abstract generic base with two type parameters; subclasses inherit no members.
 */
package cn.zalvelio.www.ezonrunning.mvp;

public abstract class BasePresenter<V, M> {
}
