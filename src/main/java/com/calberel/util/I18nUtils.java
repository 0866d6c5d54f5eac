package com.calberel.util;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Exposes the application's MessageSource statically; usable only after Spring has built this bean.
 */
@Configuration
public class I18nUtils {

    /**
     * Static so getMessage needs no injection; it is null until Spring calls the constructor.
     */
    private static MessageSource messageSource;

    public I18nUtils(MessageSource messageSource) {
        I18nUtils.messageSource = messageSource;
    }

    /**
     * The message for the code in the request's locale, else the default message.
     */
    public static String getMessage(String code, Object[] args, String defaultMessage) {
        // The locale follows the current request, so zh and en callers get different text for one
        // code.
        return messageSource.getMessage(code, args, defaultMessage, LocaleContextHolder.getLocale());
    }

}
