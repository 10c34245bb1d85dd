package cn.lt.game.model;

/** The banner topic: {"data":topic}. */
public class STABannerModel {

	public STAPrevTopicModel.STAPrevTopicList data;
}
