/*
 * Fans log calls out to every planted Tree: the static methods and the tree returned by tag hand
 * each call to the root tree, which calls the same method on each tree in the current snapshot
 * array. Each tree resolves a tag, asks isLoggable, formats the message and appends any stack
 * trace, then passes the result to its own log method. AndroidTree writes to the Android log,
 * inferring the tag from the caller's class when none was set.
 */
package util.log;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logging facade that forwards every message to all planted {@link Tree}s.
 */

public final class Log2 {
    /**
     * Shared empty array so forest is never null; until the first plant every log call loops over
     * nothing and is dropped.
     */
    private static final Tree[] EMPTY_FOREST = new Tree[0];
    /**
     * Master list, written only inside plant while holding its own lock; readers use forest
     * instead.
     */
    private static final List<Tree> TREES = new ArrayList<Tree>();

    /**
     * Snapshot of TREES replaced whole on each plant; volatile so logging threads see the newest
     * array and can iterate it without locking.
     */
    static volatile Tree[] forest = EMPTY_FOREST;

    /**
     * Rejects null and the root tree, since the root would then forward calls back into itself. A
     * tree planted twice gets every message twice.
     */
    public static void plant(@NotNull Tree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        if (tree == ROOT_TREE) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (TREES) {
            TREES.add(tree);
            forest = TREES.toArray(new Tree[TREES.size()]);
        }
    }

    /**
     * Stores the tag in each planted tree's slot for the calling thread and returns the root tree,
     * as in tag("X").debug(...). Trees planted later do not get it, and an unused tag waits for
     * that tree's next call on this thread.
     */
    @NotNull
    public static Tree tag(String tag) {
        for (Tree tree : forest) {
            tree.explicitTag.set(tag);
        }
        return ROOT_TREE;
    }

    /**
     * Calls reaching the root tree through this method, warn or error leave the caller exactly
     * five frames above AndroidTree.getTag, which it uses to infer a tag.
     */
    public static void debug(@NonNls String message, Object... args) {
        ROOT_TREE.debug(message, args);
    }

    public static void warn(@NonNls String message, Object... args) {
        ROOT_TREE.warn(message, args);
    }

    public static void error(@NonNls String message, Object... args) {
        ROOT_TREE.error(message, args);
    }

    /**
     * Overrides every public logging method to forward to the planted trees, so its own
     * prepareAndLog and log are not reached through them.
     */
    private static final Tree ROOT_TREE = new Tree() {
        @Override
        public void verbose(String message, Object... args) {
            for (Tree tree : forest) {
                tree.verbose(message, args);
            }
        }

        @Override
        public void debug(String message, Object... args) {
            for (Tree tree : forest) {
                tree.debug(message, args);
            }
        }

        @Override
        public void info(String message, Object... args) {
            for (Tree tree : forest) {
                tree.info(message, args);
            }
        }

        @Override
        public void warn(String message, Object... args) {
            for (Tree tree : forest) {
                tree.warn(message, args);
            }
        }

        @Override
        public void error(String message, Object... args) {
            for (Tree tree : forest) {
                tree.error(message, args);
            }
        }

        @Override
        public void error(Throwable throwable, String message, Object... args) {
            for (Tree tree : forest) {
                tree.error(throwable, message, args);
            }
        }

        @Override
        public void infoThrowable(Throwable throwable) {
            for (Tree tree : forest) {
                tree.infoThrowable(throwable);
            }
        }

        @Override
        public void errorThrowable(Throwable throwable) {
            for (Tree tree : forest) {
                tree.errorThrowable(throwable);
            }
        }

        @Override
        protected void log(int priority, String tag, @NotNull String message, Throwable t) {
            // 不会被调用
            throw new AssertionError("Missing override for log method.");
        }
    };


    public static abstract class Tree {

        /**
         * Tag for the next message; each tree and each thread has its own slot.
         */
        final ThreadLocal<String> explicitTag = new ThreadLocal<String>();

        public void verbose(String message, Object... args) {
            prepareAndLog(Log.VERBOSE, null, message, args);
        }

        public void debug(String message, Object... args) {
            prepareAndLog(Log.DEBUG, null, message, args);
        }

        public void info(String message, Object... args) {
            prepareAndLog(Log.INFO, null, message, args);
        }


        public void warn(String message, Object... args) {
            prepareAndLog(Log.WARN, null, message, args);
        }

        public void error(String message, Object... args) {
            prepareAndLog(Log.ERROR, null, message, args);
        }


        public void error(Throwable t, String message, Object... args) {
            prepareAndLog(Log.ERROR, t, message, args);
        }


        public void infoThrowable(Throwable t) {
            prepareAndLog(Log.INFO, t, null);
        }


        public void errorThrowable(Throwable t) {
            prepareAndLog(Log.ERROR, t, null);
        }


        /**
         * Reads the explicit tag and clears it, so one tag applies to a single log call.
         */
        @Nullable
        String getTag() {
            String tag = explicitTag.get();
            if (tag != null) {
                explicitTag.remove();
            }
            return tag;
        }

        private void prepareAndLog(int priority, Throwable t, String message, Object... args) {

            // The tag is read, and thereby cleared, before the loggable check, so a tag is used up
            // even when the message is filtered out.
            String tag = getTag();
            if (!isLoggable(tag, priority)) {
                return;
            }
            // An empty message counts as none; with no throwable either, the call logs nothing.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // 既没有消息也没有异常，无法做任何事
                }
                message = getStackTraceString(t);
            } else {
                // Without args the message is not formatted, so a literal % stays as written; with
                // args it goes through formatMessage, where String.format throws on a pattern that
                // does not match them.
                if (args != null && args.length > 0) {
                    message = formatMessage(message, args);
                }
                if (t != null) {
                    message += "\n" + getStackTraceString(t);
                }
            }

            log(priority, tag, message, t);
        }

        /**
         * 格式化日志信息，如果用户想自己处理日志信息，可以重写该函数
         */
        protected String formatMessage(@NotNull String message, @NotNull Object[] args) {
            return String.format(message, args);
        }

        private String getStackTraceString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        /**
         * Write a log message to its destination. Called for all level-specific methods by default.
         *
         * @param priority Log level. See {@link Log} for constants.
         * @param tag      Explicit or inferred tag. May be {@code null}.
         * @param message  Formatted log message. May not be {@code null}.
         * @param t        Accompanying exceptions. May be {@code null}.
         */
        protected abstract void log(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t);

        /**
         * @deprecated Use {@link #isLoggable(String, int)} instead.
         */
        @Deprecated
        protected boolean isLoggableLevel(int priority) {
            // Default accepts every priority, so unless a subclass overrides one of these two
            // methods nothing is filtered.
            return true;
        }

        /**
         * Return whether a message at {@code priority} or {@code tag} should be logged.
         */
        protected boolean isLoggable(@Nullable String tag, int priority) {
            return isLoggableLevel(priority);
        }
    }


    public static class AndroidTree extends Tree {
        public AndroidTree() {
        }

        /**
         * Matches trailing anonymous-class suffixes, one or more groups of $ followed by digits,
         * such as "$1$2" in "a.b.Foo$1$2".
         */
        private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");


        /**
         * Extract the tag which should be used for the message from the {@code element}. By default
         * this will use the class name without any anonymous class suffixes (e.g., {@code Foo$1}
         * becomes {@code Foo}). Before API 24 the tag is cut to 23 characters.
         * <p/>
         * Note: This will not be called if a {@linkplain Log2#tag(String) manual tag} was specified.
         */
        @Nullable
        protected String createStackElementTag(@NotNull StackTraceElement element) {
            String tag = element.getClassName();
            Matcher m = ANONYMOUS_CLASS.matcher(tag);
            if (m.find()) {
                tag = m.replaceAll("");
            }
            // Keeps the text after the last dot; with no dot, lastIndexOf returns -1 and the whole
            // name is kept. Example: "a.b.Foo$1$2" becomes "a.b.Foo" and then "Foo".
            tag = tag.substring(tag.lastIndexOf('.') + 1);
            return tag.length() > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? tag.substring(0, 23) : tag;
        }


        @Override
        final String getTag() {
            String tag = super.getTag();
            if (tag != null) {
                return tag;
            }

            // On the Log2.debug path the frames are this getTag (0), prepareAndLog (1), Tree.debug
            // (2), the root tree's debug (3), Log2.debug (4), caller (5). Using tag(null).debug
            // skips frame 4, so index 5 is then the caller's caller.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // Fewer than six frames means the expected call path is absent, so the call fails
            // rather than indexing past the array.
            if (stackTrace.length <= 5) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }
            return createStackElementTag(stackTrace[5]);
        }

        /**
         * Break up {@code message} into maximum-length chunks (if needed) and send to either
         * {@link Log#println(int, String, String) Log.println()} or
         * {@link Log#wtf(String, String) Log.wtf()} for logging.
         * <p/>
         * {@inheritDoc}
         */
        @Override
        protected void log(int priority, String tag, @NotNull String message, Throwable t) {
            // Simplest case is we don't need to chunk the messages.
            if (message.length() < 4000) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message);
                } else {
                    Log.println(priority, tag, message);
                }
                return;
            }
            // Longer messages are split at newlines, and any line over 4000 characters is cut into
            // 4000-character pieces. Example: 9000 characters with no newline print [0,4000),
            // [4000,8000) and [8000,9000), then start becomes 9001 and the loop ends.
            int length = message.length();

            for (int start = 0; start < length; ) {
                int newLine = message.indexOf('\n', start);
                int end = newLine == -1 ? length : newLine;
                while (true) {
                    int chunkEnd = Math.min(end, start + 4000);
                    String part = message.substring(start, chunkEnd);
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part);
                    } else {
                        Log.println(priority, tag, part);
                    }
                    // The newline itself is never printed; two newlines in a row give end equal to
                    // start, so an empty part is sent.
                    if (chunkEnd >= end) {
                        // Skip the line break.
                        start = chunkEnd + 1;
                        break;
                    }
                    start = chunkEnd;
                }
            }
        }
    }

}
