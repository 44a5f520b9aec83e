// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.model.ParserUtil;

import java.math.BigDecimal;

/**
 * The format of a field. Of the constructor's arguments these carry meaning here: the kind (2 is a number),
 * the min and max length (-1 is none), the value limits and the trim flag; the others are not kept.
 */
public class FieldFormat {
    public enum WSProcType {
        PRESERVE
    }

    public static class ValueLimiters {
        private final Double min;
        private final boolean minApplies;
        private final Double max;
        private final boolean maxApplies;

        public ValueLimiters(Double min, boolean minApplies, Double max, boolean maxApplies) {
            this.min = min;
            this.minApplies = minApplies;
            this.max = max;
            this.maxApplies = maxApplies;
        }

        boolean allows(BigDecimal number) {
            return (!minApplies || number.compareTo(BigDecimal.valueOf(min)) >= 0)
                && (!maxApplies || number.compareTo(BigDecimal.valueOf(max)) <= 0);
        }
    }

    public static class WSPadFlags {
        private final boolean trim;

        public WSPadFlags(boolean trim, WSProcType processing, boolean collapse, char padChar, boolean padLeft, boolean padRight) {
            this.trim = trim;
        }
    }

    private final int kind;
    private final int minLength;
    private final int maxLength;
    private final ValueLimiters limits;
    private final boolean trim;

    public FieldFormat(int type, int kind, int minLength, int maxLength, int storageLength, boolean signed, int decimals,
                       ValueLimiters limits, WSPadFlags padFlags, String pattern, String[][] enumeration, int precision,
                       Object converter, boolean fixed, Object defaultValue, int scale, int dateStyle, int number,
                       boolean nillable, Object restriction, boolean sensitive) {
        this.kind = kind;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.limits = limits;
        this.trim = padFlags.trim;
    }

    /** A source field's value: a number is a BigDecimal; a text that is no number, or one outside the limits, is kept, with an error. */
    public Object toSourceValue(Context context, String xpath, String text) {
        if (kind != 2) {
            return text;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(text);
        } catch (NumberFormatException e) {
            ParserUtil.addError(context, MessageConstants.NOT_A_NUMBER, new String[]{xpath + ": '", "' is not a number"}, text);
            return text;
        }
        if (limits.allows(number)) {
            return number;
        }
        ParserUtil.addError(context, MessageConstants.OUT_OF_RANGE, new String[]{xpath + ": '", "' is outside the limits of the field"}, text);
        return text;
    }

    /** A target field's value as text, trimmed when the format says so, cut to the max length; null stays null. */
    public Object prepareTargetFieldData(Context context, String xpath, boolean isElement, boolean isMandatory, boolean inLoop,
                                         Object value, CacheKey.MessageKey messageKey, boolean masked, Boolean sensitive) {
        if (value == null) {
            return null;
        }
        String text = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        if (trim) {
            text = text.trim();
        }
        if (maxLength >= 0 && text.length() > maxLength) {
            ParserUtil.addError(context, MessageConstants.TOO_LONG, new String[]{xpath + ": '", "' is longer than " + maxLength}, text);
            text = text.substring(0, maxLength);
        }
        if (text.length() < minLength) {
            ParserUtil.addError(context, MessageConstants.TOO_SHORT, new String[]{xpath + ": '", "' is shorter than " + minLength}, text);
        }
        return text;
    }
}
