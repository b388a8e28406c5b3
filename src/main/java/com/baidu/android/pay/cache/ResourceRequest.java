/*
 * Mutable description of one resource, used as the key for pending callbacks and downloads; the
 * constructor fills defaults and derives the expiry from the type.
 */
package com.baidu.android.pay.cache;

import java.util.List;

import org.apache.http.util.LangUtils;

public final class ResourceRequest {
	public String url;//下载的路径，缓存的Key
	public ResType resType;//请求类型
	public List params;//请求参数
	public List extraParams;//额外参数，参与hashCode计算
	public ResMethod method;
	public boolean useCache;//是否使用缓存
	public Object tag;//请求附带的tag
	public int priority;//优先级
	public long expireTime;//过期时间
	public int encodeMode;	//0 for utf8, 1 for gbk
	public boolean keepFile;//是否需要将文件保留到cache文件夹
	public boolean noCache;

	/**
	 * 创建一个指定资源类型的请求
	 * @param type
	 * @param url
	 */
	public ResourceRequest(ResType type,String url){
		resType = type;
		this.url = url;
		// The type is assigned first because the -1 default depends on it; changing resType later
		// does not recompute expireTime.
		setExpireTime(-1L);
		useCache = true;
		method = ResMethod.get;
		priority = 1;
		noCache = false;
		keepFile = false;
	}
	
	/**
	 * -1 picks the type default: 72 hours (259,200,000 ms) for api and image, 3 hours (10,800,000
	 * ms) otherwise. -3 gives 0, and any other value is kept as given.
	 */
	public ResourceRequest setExpireTime(long expireTime) {
		if (expireTime == -1L){//使用默认的到期时间
			if(this.resType == ResType.api){
				this.expireTime = 1000L * 60L * 60L * 72L;//默认api缓存为三天
			}else if(this.resType == ResType.image){
				this.expireTime = 1000L * 60L * 60L * 72L;//默认图片缓存为三天
			}else{
				this.expireTime = 1000L * 60L * 60L * 3L;//默认三个小时
			}
		}
		else if (expireTime == -3L){//每次都获取最新的结果
			this.expireTime = 0;
		}else{
			this.expireTime = expireTime;
		}
		return this;
	}
	
	@Override
	public int hashCode() {
		// Starts from Object's identity hash, and equals is inherited from Object, so separately
		// built requests with the same fields are different keys.
		int i = super.hashCode();
		i = LangUtils.hashCode(i, this.resType);
		i = LangUtils.hashCode(i, this.method);
		i = LangUtils.hashCode(i, this.url);
		i = LangUtils.hashCode(i, this.priority);
		i = LangUtils.hashCode(i, this.expireTime);
		i = LangUtils.hashCode(i, this.extraParams);
		return i;
	}
}
