// Stand-in for LitePal's LitePalSupport (org.litepal.crud): the base of a model class whose fields LitePal stores as one table row.
package org.litepal.crud;

public abstract class LitePalSupport {
}
