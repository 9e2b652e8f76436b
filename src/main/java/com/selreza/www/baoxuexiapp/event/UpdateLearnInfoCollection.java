package com.selreza.www.baoxuexiapp.event;

/**
 * 更新收藏信息
 */

public class UpdateLearnInfoCollection {
}
