package com.cytevia.personal.oldui.font;

/**
 * 字体列表需要重新加载（字体商城和我的字体都会从第一页重新加载）
 */
public class FontRefreshEvent {
}
