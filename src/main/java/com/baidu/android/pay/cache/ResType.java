package com.baidu.android.pay.cache;

/*
 * 网络的资源类型
 * api：表示接口，网络接口数据返回
 * image：表示图片
 * raw 表示 原始资源
 * unknow：表示未知的 资源类型
 */
public enum ResType {
	/**
	 * The constant's name becomes the cache file prefix.
	 */
	api,
	image,
	raw,
	unknow
}
