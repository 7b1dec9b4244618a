package com.alrolix.baseutils.aac;

/**
 * The observers compare these values with ==, so each must stay distinct. 0, the default of
 * AlrolixCallBack.state, matches none of them and fires no callback.
 */
public class AlrolixState {

    /**
     * 请求失败
     */
    public static  final int LOAD_FAIL = 1;
    /**
     * 请求开始
     */
    public static  final int LOAD_START = 2;
    /**
     * 请求成功
     */
    public static  final int LOAD_SUCCEED = 3;

    /**
     * 加载更多失败（分页加载）
     */
    public static  final int LOAD_MORE_FAIL = 4;
    /**
     * 加载更多（分页加载）
     */
    public static  final int LOAD_MORE_START = 5;
    /**
     * 加载更多 成功（分页加载）
     */
    public static  final int LOAD_MORE_SUCCEED = 6;

}
