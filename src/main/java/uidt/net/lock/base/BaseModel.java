package uidt.net.lock.base;

/**
 * @一个Model类对应一个Act/frag 的modle
 * 模型层的通用接口，与Presenter是一对一的关系
 */

public interface BaseModel {
}
