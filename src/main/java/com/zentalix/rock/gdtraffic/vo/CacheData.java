/*
 * Pairs one product (city) with a list of cached items of type T; DataCache keeps one per business
 * list. getDatas hands out the live Vector-backed list, so callers fill and read it in place, and
 * both fields start non-null.
 */
package com.zentalix.rock.gdtraffic.vo;

import com.zentalix.zb.http.vo.FindproductlistResp;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 某个产品（城市）的一组缓存数据
 */
public class CacheData<T> implements Serializable {

    private FindproductlistResp product = new FindproductlistResp();
    private List<T> datas = new Vector<T>();

    public FindproductlistResp getProduct() {
        return product;
    }

    public void setProduct(FindproductlistResp product) {
        this.product = product;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(Vector<T> datas) {
        this.datas = datas;
    }
}
