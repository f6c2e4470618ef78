/*
 * Describes one watch and derives an identifying string and type-family checks from its fields; it
 * is Serializable with a fixed serialVersionUID.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class WatchEntity implements Serializable{

	private static final long serialVersionUID = 3472313758818825822L;

	private Integer id;
	private String name;
	private String type;
	private String detail;
    private String uuid;
    private String updateTime;

    public String getDetail() {
		return detail;
	}
	public Integer getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	/**
	 * Returns uuid if it is non-empty, else detail if it is non-empty, else name, which may itself
	 * be null; TextUtils.isEmpty counts both null and "" as empty.
	 */
	public String getUniqName() {
	    if(!TextUtils.isEmpty(uuid)){
            return uuid;
        }
        if(!TextUtils.isEmpty(detail)){
            return detail;
        }
        return name;
	}

    public String getUuid() {
        return uuid;
    }

    public boolean isCseriesForUISetting() {
		return type.startsWith("C");
	}
	public boolean isGseries() {
		// matches needs the whole type to fit the pattern: "G3" and "E2SH" pass, and "E2HS" fails
		// because S, H and R may appear only in that order; type must be non-null.
		return type.matches("[G]{1}[1-4]{1}|[E]{1}[1-3]{1}[S]{0,1}[H]{0,1}[R]{0,1}")
			|| "E1Pay".equals(type);
	}
	public boolean isSseries() {
		return type.matches("[CSF]{1}[1-6]{1}[B]{0,1}");
	}
	public boolean isFseries() {
		return type.matches("[F]{1}[1-3]{1}");
	}
	public void setDetail(String info) {
		detail=info;
	}
	public void setId(Integer id) {
		this.id=id;
	}
	public void setName(String name) {
		this.name=name;
	}
	public void setType(String type) {
		this.type=type;
	}

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
