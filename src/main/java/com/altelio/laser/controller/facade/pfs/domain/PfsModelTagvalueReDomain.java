package com.altelio.laser.controller.facade.pfs.domain;

// 模板标签数据集合(返回)
public class PfsModelTagvalueReDomain extends PfsModelTagvalueDomain {
}
