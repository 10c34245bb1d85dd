package cn.lt.game.statistics;

import java.util.List;

/** A batch of statistics records as reported: {"type": ..., "data": [...]}. */
public class ReportParams {

	private String type;
	private List<?> data;

	public ReportParams(String type, List<?> data) {
		this.type = type;
		this.data = data;
	}
}
