-- Stand-in schema of the host: Portfolio for Jira's plan-team table, which the Jira stand-in creates as Portfolio would.
CREATE TABLE "AO_D9132D_PLANTEAM" ("ID" INTEGER PRIMARY KEY, "PLAN_ID" BIGINT, "TEAM_ID" BIGINT);
