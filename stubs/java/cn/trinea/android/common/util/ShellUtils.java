// Stand-in for ShellUtils of Trinea's android-common library (cn.trinea.android.common.util),
// written from the app's calls. It really runs the shell: checkRootPermission is false where
// there is no su, and execCommand reports the command's exit code and output.
package cn.trinea.android.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellUtils {

	/** The exit code of a command (-1 when it could not run) and what it wrote. */
	public static class CommandResult {
		public int result;
		public String successMsg;
		public String errorMsg;
	}

	/** Whether su runs a command here. */
	public static boolean checkRootPermission() {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "su", "-c", "echo root" });
			return process.waitFor() == 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the command with sh, or with su when isRoot. */
	public static CommandResult execCommand(String command, boolean isRoot) {
		CommandResult commandResult = new CommandResult();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.write(command.getBytes());
			os.writeBytes("\nexit\n");
			os.flush();
			os.close();
			final InputStream err = process.getErrorStream();
			final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
			Thread errReader = new Thread() {
				@Override
				public void run() {
					try {
						copy(err, errBytes);
					} catch (IOException e) {
						// the error text stays as read so far
					}
				}
			};
			errReader.start();
			StringBuilder success = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				success.append(line);
			}
			errReader.join();
			commandResult.result = process.waitFor();
			commandResult.successMsg = success.toString();
			commandResult.errorMsg = errBytes.toString().trim();
		} catch (Exception e) {
			commandResult.result = -1;
			// On such a failure the library leaves errorMsg null, while this stub puts the
			// exception's message there.
			commandResult.errorMsg = String.valueOf(e.getMessage());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return commandResult;
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
