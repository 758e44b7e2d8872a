package com.obvefen.fenlatec;

/**
 * BaseActivity 的 searchTask 字段的类型；代码中没有用到它的成员
 */
class SearchTask {
}
