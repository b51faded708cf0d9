package com.lanviren.deviceid;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs one shell command (as root when asked) and returns its exit code and output.
 */
public class CommandHandler {

    public static class CommandResult {
        public int result = -1;
        /** Standard output of the command, lines joined by "\n"; "" when there was none. */
        public String responseMsg = "";
        public String errorMsg = "";
    }

    public static CommandResult execCommand(String command, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\nexit\n");
            os.flush();
            commandResult.responseMsg = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
            commandResult.errorMsg = read(new BufferedReader(new InputStreamReader(process.getErrorStream())));
            commandResult.result = process.waitFor();
            os.close();
        } catch (Exception e) {
            commandResult.errorMsg = String.valueOf(e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return commandResult;
    }

    private static String read(BufferedReader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
