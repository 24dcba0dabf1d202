/*
 * Builds a user-agent string from the library versions the component container supplies, then adds
 * whatever the process-wide registrar holds at the moment it is asked. The injected set is turned
 * into text once; the registrar is read again on every call.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * 用户代理发布者
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {

    //用户代理字符串
    private final String userAgent;
    //库版本注册表
    private final GlobalLibraryVersionRegistrar registrar;

    /**
     * 构造器
     *
     * @param libraries 所有库内容集合
     * @param registry  库版本注册表
     */
    DefaultUserAgentPublisher(Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar registry) {
        // Fixed from here on: later changes to the set would not show, while the registrar is kept
        // so it can be read again each time.
        userAgent = toUserAgent(libraries);
        this.registrar = registry;
    }

    /**
     * 获取构造时生成的用户代理字符串，并附加注册表中已注册的库
     */
    @Override
    public String getUserAgent() {
        // When nothing is registered, no trailing space is added, and the result is exactly the
        // constructor's string.
        if (registrar.getRegisteredVersions().isEmpty()) {
            return userAgent;
        }
        // Example: libraries a/1 and b/2 with c/3 registered give "a/1 b/2 c/3".
        return userAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
    }

    /**
     * 遍历所有的库实例，推入字符串生成器中
     *
     * @param libraries 所有的库内容集合
     * @return Xx/V_1 Xyz/Zyx.Z_2
     */
    private static String toUserAgent(Set<LibraryVersion> libraries) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryVersion> it = libraries.iterator(); it.hasNext(); ) {
            LibraryVersion lib = it.next();
            sb.append(lib.getLibraryName()).append('/').append(lib.getVersion());
            // The space goes only between entries, so one library gives "a/1" and an empty set
            // gives an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * 返回本发布者的组件定义
     */
    public static Component<UserAgentPublisher> component() {
        // Declaring a set dependency on LibraryVersion lets the container hand every registered
        // version component to create.
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(DefaultUserAgentPublisher::create)
                .build();
    }

    // 组件工厂创建实例
    static UserAgentPublisher create(ComponentContainer container) {
        // Uses the registrar singleton, so versions registered anywhere in the process appear in
        // getUserAgent.
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
