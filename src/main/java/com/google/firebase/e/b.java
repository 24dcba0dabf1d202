package com.google.firebase.e;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/**
 * 用户代理发布者
 */
public class b implements h {

    //用户代理字符串
    private final String a;
    //库版本注册表
    private final d b_3;

    /**
     * 构造器
     *
     * @param libraries 所有库内容集合
     * @param registry  库版本注册表
     */
    b(Set<f> libraries, d registry) {
        a = a(libraries);
        this.b_3 = registry;
    }

    /**
     * 获取构造时生成的用户代理字符串，并附加注册表中已注册的库
     */
    @Override
    public String a() {
        if (b_3.a().isEmpty()) {
            return a;
        }
        return a + ' ' + a(b_3.a());
    }

    /**
     * 遍历所有的库实例，推入字符串生成器中
     *
     * @param libraries 所有的库内容集合
     * @return Xx/V_1 Xyz/Zyx.Z_2
     */
    private static String a(Set<f> libraries) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<f> it = libraries.iterator(); it.hasNext(); ) {
            f lib = it.next();
            sb.append(lib.a()).append('/').append(lib.b());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * 返回本发布者的组件定义
     */
    public static com.google.firebase.components.b<h> b() {
        return com.google.firebase.components.b.a(h.class)
                .a(n.c(f.class))
                .a(c.a())
                .c();
    }

    // 组件工厂创建实例
    static h access$1800(com.google.firebase.components.e container) {
        return new b(container.b(f.class), d.b());
    }
}
