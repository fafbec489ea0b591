/*
 * Declares the VertifyCodeContract model with no members of its own.
 */
package uidt.net.lock.ui.mvp.model;

import uidt.net.lock.ui.mvp.contract.VertifyCodeContract;

public class VertifyCodeModel  implements VertifyCodeContract.Model{
}
