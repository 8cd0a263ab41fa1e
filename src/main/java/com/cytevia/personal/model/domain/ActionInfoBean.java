package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * Action创作类作品的基础信息
 */
public class ActionInfoBean implements Serializable {
}
