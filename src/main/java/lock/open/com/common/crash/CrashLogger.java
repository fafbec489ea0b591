/*
 * Turns a throwable into a crash report file on external storage, doing nothing unless an SD card
 * is mounted. The throwable's stack trace and each cause's trace go into one string. Text in
 * parentheses is stripped from that string and the rest is passed through StringUtil.encode to
 * name the file, so crashes whose traces differ only inside parentheses share one file. If the
 * file exists and its first line starts with "count", the number after the colon is carried
 * forward plus one. The file is then deleted and rewritten with the DeviceInfo report, and
 * failures at each step are printed and swallowed.
 */
package lock.open.com.common.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import lock.open.com.common.log.DeviceInfo;
import lock.open.com.common.storage.StorageType;
import lock.open.com.common.storage.StorageUtils;
import lock.open.com.common.util.StringUtil;

/**
 * USAGE:   崩溃日志收集处理类
 *
 */
public class CrashLogger {
    /**
     * 写入异常崩溃log信息
     */
    public static final void writeCrashLog(Context context, Throwable throwable, boolean fatal){
        // With no SD card mounted the method returns without writing anything.
        if (StorageUtils.isSdcardMounted()){
            PrintWriter printWriter = null;
            Writer writer = null;
            String crash = "";

            try {
                writer = new StringWriter();
                printWriter = new PrintWriter(writer);
                // The top-level trace is printed first, then the loop prints each nested cause, so
                // the string holds the whole chain.
                throwable.printStackTrace(printWriter);

                Throwable cause = throwable.getCause();
                while (cause != null){
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }

                crash = writer.toString();

            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                // Closing a StringWriter does not discard its buffer, and crash has already been
                // copied out by this point.
                if (writer != null){
                    try{
                        writer.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }

                if (printWriter != null){
                    printWriter.close();
                }
            }

           // The regex removes each "(...)" segment, for example "at a.B.c(B.java:42)" becomes "at
           // a.B.c", so line numbers do not change the file name; the full trace is still kept in
           // crash for the report.
           String traceMask = StringUtil.encode(crash.replaceAll("\\([^\\(]*\\)",""));
           if (!TextUtils.isEmpty(traceMask)){

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = dateFormat.format(new Date());
                // A crash whose file does not exist yet, or whose count cannot be read, is written
                // with count 1.
                int count = 1;
                BufferedWriter out = null;

                try{
                    File fileCrash = new File(StorageUtils.getFilePath(traceMask + ".crashlog",StorageType.TYPE_LOG));

                    File parent = fileCrash.getParentFile();
                    // Missing log directories are created before the file is written.
                    if (!parent.exists()){
                        parent.mkdirs();
                    }

                    if (fileCrash.exists()){
                        LineNumberReader reader = null;
                        try{
                            reader = new LineNumberReader(new FileReader(fileCrash));
                            String line = reader.readLine();
                            // For a first line "count: 3", the text after the colon is " 3", which
                            // is trimmed and parsed to 3, giving count 4. An empty file or a bad
                            // number throws, is caught below, and count stays 1.
                            if (line.startsWith("count")){
                                int index = line.indexOf(":");
                                if (index != -1){
                                    String re = line.substring(index + 1);
                                    if (re != null){
                                        int re_c = Integer.parseInt(re.trim());
                                        count = re_c + 1;
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            if (reader != null){
                                try{
                                    reader.close();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // The old file is deleted once its count is read, so the new report
                        // replaces the previous one instead of being added after it.
                        fileCrash.delete();
                    }

                    fileCrash.createNewFile();

                    // Append mode has no effect here because the file was just recreated empty.
                    out = new BufferedWriter(new FileWriter(fileCrash,true));
                    // The report gets the unstripped trace, the fatal flag, the current time and
                    // the running count.
                    out.append(DeviceInfo.buildReport(context,fatal,time,crash,count));
                    out.flush();

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if (out != null){
                        try{
                            out.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
