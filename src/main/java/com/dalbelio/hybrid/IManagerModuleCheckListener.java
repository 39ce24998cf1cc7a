/*
 * Lookup callback through which the bridge resolves a module type to its handler.
 */
package com.dalbelio.hybrid;

import com.dalbelio.hybrid.modules.moduleutils.BaseUtils;

public interface IManagerModuleCheckListener {

    /**
     * 获取功能块封装类
     */
    BaseUtils checkModuleUtils(String type);
}
