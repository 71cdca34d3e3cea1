/*
 * An immutable carrier for the chosen XqInfoModel, set once in the constructor and read through
 * getData.
 */
package com.telbefen.app.event;

import com.telbefen.app.model.XqInfoModel;

/**
 * 选择小区后通过 EventBus 发出的事件
 */
public class XqInfoChangeEvent {

	private XqInfoModel data;

	public XqInfoChangeEvent(XqInfoModel data) {
		this.data = data;
	}

	public XqInfoModel getData() {
		return data;
	}
}
