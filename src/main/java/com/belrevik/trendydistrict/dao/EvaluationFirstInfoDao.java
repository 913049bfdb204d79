package com.belrevik.trendydistrict.dao;

/**
 * One evaluation topic of the evaluation tab: the same topic entry as JingXuanPingCeListDao.
 */
public class EvaluationFirstInfoDao extends JingXuanPingCeListDao {
}
