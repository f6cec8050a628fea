// Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity): a filter's refusal of an item (no gallery screen here shows it).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {

    public IncapableCause(int form, String message) {
    }
}
