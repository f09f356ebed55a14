package com.jaltavel.jyjpsy.ui.register;

/**
 * 
 * 占位类
 *
 */
class NormalRegisterPlaceholder {

}
